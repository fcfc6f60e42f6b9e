/*
 * Declares a login screen: navigation targets, field ids for error messages, and a call that
 * prefills credentials and remember and auto-login flags.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ILoginView extends IView {
	int MAIN_ACTIVITY = 1;
	int WAREHOUSE_SELECTACTIVITY = 2;
	int BARCODE_SET_ACTIVITY=3;
	int BARCODE_LOGIN_ACTIVITY=4;
	int LOGIN_GUIDE_PAGE=5;
	int FEED_BACK=6;
	int FAST_LOGIN_CODE = 10001;

	boolean isFirst();

	void goNextActivity(int type);

	void initViewWithData(String sid,String user,String password,boolean isRemember,boolean isAutoLogIn);

	/**
	 * These field ids reuse the values 1 to 3 of the navigation codes above, so a bare int cannot
	 * tell the two groups apart.
	 */
	int FIED_SID=1;
	int FIED_USER=2;
	int FIED_PSW=3;
	void showErrorMessage(int fiedId, String errorMessage);
}
