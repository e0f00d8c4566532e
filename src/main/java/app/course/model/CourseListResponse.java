/*
 * Bean holding a list of Course items, read and replaced through plain accessors with no copying.
 */
package app.course.model;

import app.net.BaseBean;

import java.util.List;

public class CourseListResponse extends BaseBean {

    public List<Course> courses;

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
