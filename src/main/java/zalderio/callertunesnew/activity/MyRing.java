package zalderio.callertunesnew.activity;

/**
 * One tone of the list screen: its file name, raw resource id, length text and background, and
 * whether its preview is playing.
 */
public class MyRing {
    private String name;
    private int id;
    private String time;
    private String background;
    private boolean playing;

    /**
     * A new ring is not playing; only setPlaying changes that, and name, id, time and background
     * keep their constructor values.
     */
    public MyRing(String name, int id, String time, String background) {
        this.name = name;
        this.id = id;
        this.time = time;
        this.background = background;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
