/*
 * Saves the score from a login response as the SCORE parameter, writing "0" when the score is
 * null. It then posts a Login event carrying the message under LOGIN_RESPONSE so subscribers can
 * react.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.messages.model.LoginResponse;

public class LoginProcessor extends ActionProcessor {

	public LoginProcessor(int action) {
		super(action);
	}

	@Override
	public void doAction(Context context) {
		LoginResponse message = (LoginResponse) getMessage();
		Long score = message.score;
		ParameterDao pdao = new ParameterDao(context);
		pdao.save("SCORE", String.valueOf(score != null ? score : 0));
		BusProvider.getInstance().post(new Events.Login().message(getMessage()).action(Actions.LOGIN_RESPONSE));
	}
}
