/* Part of the campus server stand-in (see CampusServer): the actions of the communication screen, chat and student location (jobs 11 to 13). */
package campus;

final class ChatActions {

	private ChatActions() {
	}

	static void register(CampusServer server) {
	}
}
