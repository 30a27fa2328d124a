/* Stand-in for the game-center SDK's callback type (sign-in service, not rebuilt here). */
package com.talvetro.gamecenter;

public abstract class DGCDelegate {
	public abstract void onUserLoggedIn();

	public void onDashboardAppear() {
	}
}
