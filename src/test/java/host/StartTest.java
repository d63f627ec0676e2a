package host;

/** Job 2: the start itself, run by the test phase. */
public class StartTest extends LaunchApp {}
