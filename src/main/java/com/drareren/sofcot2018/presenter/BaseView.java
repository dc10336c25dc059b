/*
 * Lets a presenter hand itself to a view; ProgramPresenter calls setPresenter on each view in its
 * constructor.
 */
package com.drareren.sofcot2018.presenter;

public interface BaseView<P> {
    void setPresenter(P presenter);
}
