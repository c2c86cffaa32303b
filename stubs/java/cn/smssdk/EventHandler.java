package cn.smssdk;

/**
 * Stand-in for MobTech SMSSDK's event handler (the SMS verification service can't be had here):
 * afterEvent(event, result, data) is called on the main thread; event 2 = get code, 3 = submit code;
 * result -1 = complete, 0 = error with a Throwable whose message is JSON {"status":..,"detail":..}.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
