/* Part of the campus server stand-in (see CampusServer): the actions of class students, go/leave school, class info and work check (jobs 14 to 16). */
package campus;

final class ClassActions {

	private ClassActions() {
	}

	static void register(CampusServer server) {
	}
}
