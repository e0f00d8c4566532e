package ext.diag.app.module.simulate.model;

import java.util.List;

import app.course.model.Course;

/**
 * The simulation courses, as the course list JSON holds them.
 */
public class CourseList {
    public List<Course> courses;

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
