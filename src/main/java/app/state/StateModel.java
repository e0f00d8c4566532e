package app.state;

public class StateModel {
}
