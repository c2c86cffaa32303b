package cn.smssdk;

/**
 * Stand-in for MobTech SMSSDK's event handler under its obfuscated name: a() is afterEvent().
 */
public class a_2 extends EventHandler {

    @Override
    public void afterEvent(int event, int result, Object data) {
        a(event, result, data);
    }

    public void a(int event, int result, Object data) {
    }
}
