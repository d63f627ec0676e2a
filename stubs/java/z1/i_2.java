// Stand-in for the Facebook SDK's request-code offsets: activity request codes start at 0xface.
package z1;

public enum i_2 {
    Login(0);

    private final int offset;

    i_2(int offset) {
        this.offset = offset;
    }

    public int a() {
        return 0xface + offset;
    }
}
