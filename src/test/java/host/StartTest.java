package host;

/** The start itself, run by the test phase. */
public class StartTest extends LaunchApp {}
