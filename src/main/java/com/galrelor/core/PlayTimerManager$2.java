package com.galrelor.core;

import android.content.Context;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * Handles the certification result. Cancel and failure both lead to the same blocking dialog.
 */
class PlayTimerManager$2 implements CertificationCallback {
	final PlayTimerManager manager;
	final Context context;


	// 未完成实名认证：只能重新认证或退出游戏
	private void certificationFailed() {
		// The dialog cannot be cancelled. The only ways out are certifying again with the same
		// context, which repeats this flow, or exiting the process.
		new CommonDialog.Builder(context).setMessage(WrapStringUtil.getString("ej_msg_exit_no_certification"))
				.setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"),
						view -> manager.certification(context))
				.setNegativeButton(WrapStringUtil.getString("ej_text_exit"), view -> System.exit(0))
				.setCancelable(false).build().show();
	}


	PlayTimerManager$2(PlayTimerManager playTimerManager, Context context) {

		manager = playTimerManager;
		this.context = context;
	}


	@Override
	public void onCanceled() {
		certificationFailed();
	}


	@Override
	public void onFailed(String errorMsg) {
		certificationFailed();
	}


	@Override
	public void onFinished(boolean allowPlay) {
		// allowPlay true starts the play timer, and false stops it.
		PlayTimerManager.getInstance().enable(allowPlay);
	}
}
