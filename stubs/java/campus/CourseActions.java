/* Part of the campus server stand-in (see CampusServer): the actions of courses and fitting courses (jobs 6 and 7). */
package campus;

final class CourseActions {

	private CourseActions() {
	}

	static void register(CampusServer server) {
	}
}
