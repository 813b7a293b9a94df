package fakecall.core.base;

import java.io.Serializable;

/**
 * One fake call as the options screen saves it to the private file "Call N" and the call screen
 * reads it back.
 */
public class CallInfo implements Serializable {
    public String name, number, photo;
    public boolean sound, vibrate, log, light;
    public long time;

    public CallInfo(String name, String number, String photo, boolean sound, boolean vibrate, boolean log, long time, boolean light) {
        this.name = name;
        this.number = number;
        this.photo = photo;
        this.sound = sound;
        this.vibrate = vibrate;
        this.log = log;
        this.time = time;
        this.light = light;
    }
}
