/* Part of the campus server stand-in (see CampusServer): the actions of notices and the More screen (jobs 9 and 10). */
package campus;

final class InfoActions {

	private InfoActions() {
	}

	static void register(CampusServer server) {
	}
}
