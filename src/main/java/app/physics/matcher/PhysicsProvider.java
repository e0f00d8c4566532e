/*
 * Supplies a CommandSender and a ByteMatcher together to code that needs both.
 */
package app.physics.matcher;

public interface PhysicsProvider {
    
	CommandSender getPhysics();
	
	ByteMatcher getAssitsPhysicsMatcher();

	
}
