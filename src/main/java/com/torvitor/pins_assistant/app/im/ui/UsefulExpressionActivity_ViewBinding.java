/*
 * Wires UsefulExpressionActivity's views by id. It assigns expressionEt and wordCountTV, attaches
 * a TextWatcher that calls expressionChange on each text change, and puts a debounced click
 * listener on the button that calls commit. The view references and the watcher are kept in fields
 * so that unbind can detach exactly those listeners and null the target's fields. unbind may run
 * only once.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class UsefulExpressionActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private UsefulExpressionActivity target;

  private View view2131296671;

  private TextWatcher view2131296671TextWatcher;

  private View view2131296462;

  public UsefulExpressionActivity_ViewBinding(UsefulExpressionActivity target) {
    // Uses the window decor view as the root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  public UsefulExpressionActivity_ViewBinding(final UsefulExpressionActivity target, View source) {
    // The base binding runs first and binds its own views before these.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.expression_et, "field 'expressionEt' and method 'expressionChange'");
    target.expressionEt = Utils.castView(view, R.id.expression_et, "field 'expressionEt'", EditText.class);
    view2131296671 = view;
    view2131296671TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity; the other two callbacks are left empty.
        target.expressionChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296671TextWatcher);
    target.wordCountTV = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'wordCountTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'commit'");
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    UsefulExpressionActivity target = this.target;
    // Clearing target just below is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expressionEt = null;
    target.wordCountTV = null;

    ((TextView) view2131296671).removeTextChangedListener(view2131296671TextWatcher);
    view2131296671TextWatcher = null;
    view2131296671 = null;

    view2131296462.setOnClickListener(null);
    view2131296462 = null;

    super.unbind();
  }
}
