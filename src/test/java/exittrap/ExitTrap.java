package exittrap;

import java.security.Permission;

/**
 * Turns System.exit into an Exit exception while installed, so a test can see the game leave.
 * It sits outside com.mellano.Swordsman91, which the host instruments.
 */
public class ExitTrap extends SecurityManager {

	public static class Exit extends SecurityException {
		public final int status;

		Exit(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/** Runs the action and answers the status it exits with. */
	public static int exitStatus(Runnable action) {
		System.setSecurityManager(new ExitTrap());
		try {
			action.run();
			throw new AssertionError("the game did not exit");
		} catch (Exit exit) {
			return exit.status;
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Override
	public void checkExit(int status) {
		throw new Exit(status);
	}

	@Override
	public void checkPermission(Permission permission) {
	}

	@Override
	public void checkPermission(Permission permission, Object context) {
	}
}
