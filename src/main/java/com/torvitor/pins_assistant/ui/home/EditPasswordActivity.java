/*
 * Lets the signed-in user change their password. Three text fields feed editAction, which enables
 * the submit button only while all three are non-empty, and resetPassword, which checks the new
 * password locally before it sends both passwords to apiService through ant. Before sending, both
 * passwords are hashed with Md5 and paired with the inherited userId. Two eye icons switch the new
 * and repeat fields between plain and masked display, and each keeps its own boolean flag. On
 * success the activity hands RESULT_OK back to its caller and closes; an app-level error shows a
 * toast instead.
 */
package com.torvitor.pins_assistant.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.utils.Md5;
import com.torvitor.pins_assistant.app.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class EditPasswordActivity extends BaseNewActivity {
    @BindView(R.id.original_password)
    EditText originalPasswordEt;
    @BindView(R.id.new_password)
    EditText newPasswordEt;
    @BindView(R.id.password_repeat)
    EditText passwordRepeatEt;
    @BindView(R.id.sure_button)
    Button sureButtonBt;
    @BindView(R.id.mNewShowImg)
    ImageView mNewShowImg;
    @BindView(R.id.mConfirmShowImg)
    ImageView mConfirmShowImg;

    /**
     * Both flags start false, so the first tap on each icon shows that field's text in plain form.
     */
    boolean showNewPassword = false;
    boolean showRepeatPassword = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password_new;
    }

    @Override
    protected void build() {
        setTitle("修改密码");
    }

    @OnClick(R.id.sure_button)
    protected void resetPassword() {
        String originalPassword = originalPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();
        String passwordRepeat = passwordRepeatEt.getText().toString();
        // The two lookaheads reject a password made only of digits or only of letters, and the
        // class allows only ASCII letters and digits, 8 to 16 of them. For example, "abc12345"
        // passes, "12345678" and "abcdefgh" fail, "abc1234" is too short and "abc_1234" has a
        // disallowed character.
        if(!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$",newPassword)) {
            UiUtils.showToast(context,"密码必须是8~16位数字和字母组合（区分大小写）");
            return;
        }
        // The format is checked first, so a mismatch is only reported once the new password is
        // well formed.
        if(!newPassword.equals(passwordRepeat)) {
            UiUtils.showToast(context,"新密码两次输入不一致，请重新输入");
            return;
        }

        // Both values are sent as Md5 digests rather than as typed text. The map is sized for its
        // three keys.
        Map<String, Object> requestBody = new HashMap<>(3);
        requestBody.put("user_id", userId);
        requestBody.put("new_password", Md5.toMd5(newPassword));
        requestBody.put("old_password", Md5.toMd5(originalPassword));

        ant.run(apiService.resetPassword(requestBody), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The empty Intent carries no data; the caller learns of success only from
                // RESULT_OK.
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }

            @Override
            public boolean onAppError(HttpResponse<Object> response) {
                // Every app-level error response shows this same wrong-original-password toast,
                // and the method returns true.
                UiUtils.showToast(context,"原始密码输入错误，请重新输入");
                return true;
            }
        });
    }


    @OnTextChanged(value = {R.id.original_password, R.id.new_password, R.id.password_repeat},callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void editAction() {
        String originalPassword = originalPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();
        String passwordRepeat = passwordRepeatEt.getText().toString();
        if (!TextUtils.isEmpty(originalPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(passwordRepeat)) {
            sureButtonBt.setBackgroundResource(R.drawable.corner_8_3072f6);
            sureButtonBt.setClickable(true);
        } else {
            sureButtonBt.setBackgroundResource(R.drawable.corner_8_e0e0e0);
            sureButtonBt.setClickable(false);
        }
    }


    @OnClick(R.id.mNewShowImg)
    protected void clickNewPassword(){
        showNewPassword = !showNewPassword;
        if (showNewPassword){
            mNewShowImg.setImageResource(R.drawable.icon_toggle_star_line);
            newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            mNewShowImg.setImageResource(R.drawable.icon_toggle_star_hide);
            newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.mConfirmShowImg)
    protected void clickConfirm(){
        showRepeatPassword = !showRepeatPassword;
        if (showRepeatPassword){
            mConfirmShowImg.setImageResource(R.drawable.icon_toggle_star_line);
            passwordRepeatEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            mConfirmShowImg.setImageResource(R.drawable.icon_toggle_star_hide);
            passwordRepeatEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
