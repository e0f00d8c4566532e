/*
 * Holds a transition's type, direction and duration read from JSON, defaulting to 0, 0 and 300;
 * the no-argument constructor leaves all three at 0.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class TransitionConfig {
    public int type;
    public int direction;
    public int duration;

    public TransitionConfig()
    {
        this.type = 0;
    }
    public TransitionConfig(JSONObject data){
        this.type = data.optInt("type", 0);
        this.direction = data.optInt("direction", 0);
        this.duration = data.optInt("duration", 300);

    }

    public int getType() {
        return type;
    }

    public int getDirection() {
        return direction;
    }
}
