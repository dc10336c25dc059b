/*
 * Wraps one progress dialog, one alert dialog and a snackbar helper bound to a single Context, so
 * screens can show loading and message UI with one call. Both dialogs are built once in the
 * constructor and reused: each showMessage call overwrites the message, and the title when one is
 * given, on the same AlertDialog. getInstance returns a new manager on every call, so dialogs are
 * never shared between instances.
 */
package com.drareren.sofcot2018.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.drareren.sofcot2018.R;

public class MessageManager {
  private ProgressDialog mProgressDialog;
  private Context mContext;
  private AlertDialog mAlertDialog;

  private MessageManager(Context context) {
    mContext = context;
    mProgressDialog = getProgressDialog();
    mAlertDialog = getAlertDialog();
  }

  public static MessageManager getInstance(Context context) {
    return new MessageManager(context);
  }

  public void showProgress(@StringRes int message) {
    mProgressDialog.setMessage(mContext.getString(message));
    mProgressDialog.show();
  }

  public void showProgress(String message) {
    mProgressDialog.setMessage(message);
    mProgressDialog.show();
  }

  public void hideProgress() {
    // The guard keeps dismiss from running on a dialog that is not on screen, so calling this
    // twice does no harm.
    if (mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Shows whatever message was last set, which is the loading string until another is given.
   */
  public void showProgress() {
    mProgressDialog.show();
  }

  /**
   * The title is not reset here, so it keeps the last one set by a two-argument call, or the app
   * name.
   */
  public void showMessage(@StringRes int message) {
    mAlertDialog.setMessage(mContext.getString(message));
    mAlertDialog.show();
  }

  public void showMessage(@StringRes int title, @StringRes int message) {
    mAlertDialog.setTitle(mContext.getString(title));
    mAlertDialog.setMessage(mContext.getString(message));
    mAlertDialog.show();
  }

  public void showMessage(String message) {
    mAlertDialog.setMessage(message);
    mAlertDialog.show();
  }

  public void showMessage(String title, String message) {
    mAlertDialog.setTitle(title);
    mAlertDialog.setMessage(message);
    mAlertDialog.show();
  }

  public void showMessageSnackBar(View parentView, String message) {
    // Indefinite length keeps the bar on screen until its OK action dismisses it.
    final Snackbar snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_INDEFINITE);
    snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.primary_dark));
    snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
      @Override public void onClick(View v) {
        snackbar.dismiss();
      }
    }).show();
  }

  @NonNull private ProgressDialog getProgressDialog() {
    // Not cancelable, so back or an outside tap cannot close it; within this class only
    // hideProgress dismisses it.
    ProgressDialog progress = new ProgressDialog(mContext, R.style.AlertDialogStyle);
    progress.setIndeterminate(true);
    progress.setCancelable(false);
    progress.setMessage(mContext.getString(R.string.loading));
    return progress;
  }

  @NonNull private AlertDialog getAlertDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setTitle(mContext.getString(R.string.app_name));
    builder.setCancelable(true);
    // A null listener still closes the dialog when the button is pressed.
    builder.setPositiveButton(R.string.close, null);

    return builder.create();
  }
}
