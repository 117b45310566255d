/*
 * SoundPlayer hands rawResId1 to SoundPool.load as the sound to play; both fields stay
 * reassignable.
 */
package app.core;

public abstract class RawIds {
    public static int rawResId1 = 2131689472;
    public static int rawResId2 = 2131689473;
}
