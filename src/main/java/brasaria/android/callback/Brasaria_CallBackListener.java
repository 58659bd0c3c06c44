package brasaria.android.callback;

/**
 * What the base SDK reports to the game's side; kept in Brasaria_Statics.mCallBackListener.
 */
public interface Brasaria_CallBackListener {
	void Brasaria_InitSuccess();

	void Brasaria_InitFail(int code);

	void Brasaria_LoginSuccess(String userToken, String brasariaJsonInfo);

	void Brasaria_LoginFail(int code);

	void Brasaria_LogoutSuccess();

	void Brasaria_LogoutFail(int code);

	void Brasaria_SwitchingAccount(boolean isLogin, String userToken, String brasariaUserInfo);

	void Brasaria_ExitGame();
}
