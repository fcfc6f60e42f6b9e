/*
 * Finds eleven views of a LoginActivity by resource id, stores each in the matching @BindView
 * field, and nulls them all in unbind. The activity reference is its only state, and unbind may
 * run once; a second call throws. A missing id or a view of the wrong type makes construction fail
 * instead of leaving a field null.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the content view has to be set first, as
    // LoginActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // Every field must be filled here before LoginActivity.onCreate attaches its listeners to
    // these views.
    this.target = target;

    target.mSid = Utils.findRequiredViewAsType(source, R.id.sid_edit, "field 'mSid'", EditText.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'mUser'", EditText.class);
    target.mPsw = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPsw'", EditText.class);
    target.mLoginBt = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mLoginBt'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.cbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.cb_privacy_policy, "field 'cbPrivacyPolicy'", CheckBox.class);
    target.mRememberPsw = Utils.findRequiredViewAsType(source, R.id.record_psw, "field 'mRememberPsw'", CheckBox.class);
    target.mAutoLogin = Utils.findRequiredViewAsType(source, R.id.auto_login, "field 'mAutoLogin'", CheckBox.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivOpinion = Utils.findRequiredViewAsType(source, R.id.iv_opinion, "field 'ivOpinion'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before the fields turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in LoginActivity that reaches any of these views sees null.
    target.mSid = null;
    target.mUser = null;
    target.mPsw = null;
    target.mLoginBt = null;
    target.tvPrivacyPolicy = null;
    target.cbPrivacyPolicy = null;
    target.mRememberPsw = null;
    target.mAutoLogin = null;
    target.mTvVersion = null;
    target.ivSetting = null;
    target.ivOpinion = null;
  }
}
