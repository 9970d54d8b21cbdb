/*
 * Calls the shared game code can make into an Android host: sign-in, score submission and
 * leaderboard, score sharing, ads and share-dialog texts.
 */
package br.com.tortatix.fcore;

public interface AndroidInterface{
	public void login();
	public void logOut();
	public void submitScore(int score);
	public void showLeaderBoard();
	public boolean isLoggedIn();
	public boolean isConnecting();
	public void facebookShareAndroid(int score);
	public void showAd();
	public void hideAd();
	public String getFbShareMsg();
	public String getFbShareButtonYes();
	public String getFbShareButtonNo();
}
