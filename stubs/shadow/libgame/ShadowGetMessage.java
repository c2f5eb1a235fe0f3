/*
 * Stand-in for the game's native library "game" (the game itself, not rebuilt here): a
 * Robolectric shadow of GetMessage's natives, registered in robolectric.properties. Its schedule
 * of local messages is empty until a run fills it with setSchedule; it counts the calls to
 * updateAction and loginOK.
 */
package libgame;

import com.mellano.Swordsman91.GetMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GetMessage.class)
public class ShadowGetMessage {
	private static String[] contents = new String[0];
	private static int[] seconds = new int[0];
	private static int beginMinute;
	private static int endMinute;
	public static int updateActionCalls;
	public static int loginOKCalls;

	/** Messages and their delays in seconds; begin and end are minutes of the day. */
	public static void setSchedule(String[] messages, int[] delays, int begin, int end) {
		contents = messages;
		seconds = delays;
		beginMinute = begin;
		endMinute = end;
	}

	@Implementation
	protected static void loginOK() {
		loginOKCalls++;
	}

	@Implementation
	protected static void updateAction() {
		updateActionCalls++;
	}

	@Implementation
	protected static int getLocalCount() {
		return contents.length;
	}

	@Implementation
	protected static String getLocalContents(int index) {
		return contents[index];
	}

	@Implementation
	protected static int getLocalBeginTime() {
		return beginMinute;
	}

	@Implementation
	protected static int getLocalEndTime() {
		return endMinute;
	}

	@Implementation
	protected static int getLocalSeconds(int index) {
		return seconds[index];
	}
}
