/* Part of the campus server stand-in (see CampusServer): the actions of the communication screen and chat (job 13). */
package campus;

final class ChatActions {

	private ChatActions() {
	}

	static void register(CampusServer server) {
	}
}
