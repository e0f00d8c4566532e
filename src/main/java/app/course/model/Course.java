package app.course.model;

public class Course {
}
