/*
 * Medal tiers, each holding the score a run must exceed.
 */
package br.com.tortatix.fcore.model;

public enum ScoreType {
	GOLD(100), SILVER(40), BRONZE(10);
	public int scorePerc;

	ScoreType(int score) {
		this.scorePerc = score;
	}
}
