/*
 * Connects EditPasswordActivity's annotated fields and handlers to its layout. The constructor
 * looks up each view by id, casts it into the matching activity field and attaches listeners that
 * forward to editAction, resetPassword, clickNewPassword or clickConfirm. Every view and text
 * watcher it attaches is also kept in a private field, so unbind can later detach exactly those
 * listeners. unbind may run only once after construction: it clears the activity's fields, removes
 * the listeners, then lets the superclass unbind.
 */
package com.torvitor.pins_assistant.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class EditPasswordActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards; unbind checks this to detect a second call.
   */
  private EditPasswordActivity target;

  /**
   * Each view field keeps the looked-up view, so unbind can still reach it after the activity's
   * own field is cleared.
   */
  private View view7f090527;

  /**
   * Keeps the exact TextWatcher instance, because removeTextChangedListener needs the same object
   * that was added.
   */
  private TextWatcher view7f090527TextWatcher;

  private View view7f090508;

  private TextWatcher view7f090508TextWatcher;

  private View view7f090534;

  private TextWatcher view7f090534TextWatcher;

  private View view7f09065a;

  private View view7f090360;

  private View view7f0902aa;

  /**
   * Binds against the window's decor view, so every id must be found somewhere in the activity's
   * window.
   */
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    // The superclass binds first, so the base activity's views are set before these fields are
    // filled.
    super(target, source);

    this.target = target;

    // view and textWatcher are reused for each binding; only the copy saved in a field outlives
    // the next assignment.
    View view;
    TextWatcher textWatcher;
    // findRequiredView throws, naming the field and method from this string, if the id is missing,
    // and castView does the same if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.original_password, "field 'originalPasswordEt' and method 'editAction'");
    target.originalPasswordEt = Utils.castView(view, R.id.original_password, "field 'originalPasswordEt'", EditText.class);
    view7f090527 = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.editAction();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    view7f090527TextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.new_password, "field 'newPasswordEt' and method 'editAction'");
    target.newPasswordEt = Utils.castView(view, R.id.new_password, "field 'newPasswordEt'", EditText.class);
    view7f090508 = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.editAction();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    view7f090508TextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.password_repeat, "field 'passwordRepeatEt' and method 'editAction'");
    target.passwordRepeatEt = Utils.castView(view, R.id.password_repeat, "field 'passwordRepeatEt'", EditText.class);
    view7f090534 = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.editAction();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    view7f090534TextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.sure_button, "field 'sureButtonBt' and method 'resetPassword'");
    target.sureButtonBt = Utils.castView(view, R.id.sure_button, "field 'sureButtonBt'", Button.class);
    view7f09065a = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so a fast double tap
    // on the button calls resetPassword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.mNewShowImg, "field 'mNewShowImg' and method 'clickNewPassword'");
    target.mNewShowImg = Utils.castView(view, R.id.mNewShowImg, "field 'mNewShowImg'", ImageView.class);
    view7f090360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.mConfirmShowImg, "field 'mConfirmShowImg' and method 'clickConfirm'");
    target.mConfirmShowImg = Utils.castView(view, R.id.mConfirmShowImg, "field 'mConfirmShowImg'", ImageView.class);
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    EditPasswordActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, so the activity no longer references these views.
    target.originalPasswordEt = null;
    target.newPasswordEt = null;
    target.passwordRepeatEt = null;
    target.sureButtonBt = null;
    target.mNewShowImg = null;
    target.mConfirmShowImg = null;

    ((TextView) view7f090527).removeTextChangedListener(view7f090527TextWatcher);
    view7f090527TextWatcher = null;
    view7f090527 = null;
    ((TextView) view7f090508).removeTextChangedListener(view7f090508TextWatcher);
    view7f090508TextWatcher = null;
    view7f090508 = null;
    ((TextView) view7f090534).removeTextChangedListener(view7f090534TextWatcher);
    view7f090534TextWatcher = null;
    view7f090534 = null;
    // Clearing the click listeners drops the anonymous listeners, each of which captured target.
    view7f09065a.setOnClickListener(null);
    view7f09065a = null;
    view7f090360.setOnClickListener(null);
    view7f090360 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;

    // The superclass unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}
