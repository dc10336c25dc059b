package com.drareren.sofcot2018.listeneradapters;

import rx.Observer;

/**
 * Observer with empty callbacks, so subclasses override only what they need.
 */
public class ObserverAdapter<T> implements Observer<T> {
    @Override
    public void onCompleted() {
        //empty
    }

    @Override
    public void onError(Throwable e) {
        //empty
    }

    @Override
    public void onNext(T t) {
        //empty
    }
}
