/**
 * Creates one Splash window and makes it visible when run.
 */
final class SplashLauncher implements Runnable {
   public final void run() {
      Splash splash = new Splash();
      splash.setVisible(true);
   }
}
