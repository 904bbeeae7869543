package com.renvonia.gviewerbaidu;

import android.widget.CompoundButton;

// Auto login needs a remembered password: checking auto login checks remember password, and
// unchecking remember password unchecks auto login.
final class CheckedChangeListener
	implements CompoundButton.OnCheckedChangeListener
{
	final LoginActivity activity;

	CheckedChangeListener(LoginActivity paramLoginActivity)
	{
		this.activity = paramLoginActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		// Setting the other box calls this again, but that call matches neither branch, so it does
		// not loop.
		if (paramCompoundButton.equals(this.activity.autoLoginCheck) && paramBoolean)
			this.activity.savePwdCheck.setChecked(true);
		else if (paramCompoundButton.equals(this.activity.savePwdCheck) && !paramBoolean)
			this.activity.autoLoginCheck.setChecked(false);
	}
}
