/*
 * Prepares the process at start-up. It asks Play services to update the security provider in the
 * background, then builds the Dagger component and injects the datastore field. It also starts a
 * Firebase instance-ID lookup whose failure goes to Crashlytics. The component is kept for
 * getAppComponent, so other parts of the app are injected from the same module, and static helpers
 * report throwables and register the sync account.
 */
package org.obdarex.frontpages.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

import javax.inject.Inject;
import javax.net.ssl.SSLContext;

import okhttp3.logging.HttpLoggingInterceptor;

import org.obdarex.frontpages.dagger.AppComponent;
import org.obdarex.frontpages.dagger.AppModule;
import org.obdarex.frontpages.dagger.DaggerAppComponent;

public class ObdarexApplication extends Application implements HttpLoggingInterceptor.Logger {

  private static final String LOG_TAG = "Obdarex:LogTag";

  private LinkedList<String> apiLogs;

  public static final long PAPER_LIST_DB_ID = 5341;
  public static final long STATUS_DB_ID = 412;

  public static final String OBDAREX_ACCOUNT = "Obdarex Frontpages";
  public static final String OBDAREX_ACCOUNT_TYPE = "obdarex.org";
  public static final String OBDAREX_AUTHORITY = "org.obdarex.frontpages.provider";

  private AppComponent appComponent;

  public static Double sLatitude;
  public static Double sLongitude;
  public static Float sZoom;

  @Inject Datastore datastore;

  @Override public void onCreate() {
    super.onCreate();
    // The install runs asynchronously, so component setup and the Firebase lookup below start
    // before the provider update has finished.
    ProviderInstaller.installIfNeededAsync(getApplicationContext(),
        new ProviderInstaller.ProviderInstallListener() {
          @Override
          public void onProviderInstalled() {
            try {
              // This runs only after a successful install. Getting and initialising a TLSv1.3
              // context with default managers checks that the protocol is usable; the context
              // itself is not kept.
              SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
              sslContext.init(null, null, null);
              sslContext.createSSLEngine();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
              e.printStackTrace();
            }
          }

          @Override public void onProviderInstallFailed(int i, Intent intent) {}
        });

    // The component must exist before injectApplication and before any getAppComponent caller;
    // injection sets datastore to a new Datastore built on this application.
    appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    appComponent.injectApplication(this);

    initFirebase();
  }

  public LinkedList<String> getApiLogs() {
    return apiLogs;
  }

  public AppComponent getAppComponent() {
    return appComponent;
  }

  public static void logMessage(String log) {
  }

  public static void logThrowable(Throwable log) {
    // A null throwable, such as a failed task with no exception, is dropped here instead of being
    // recorded.
    if (log != null) logThrowable(log, LOG_TAG);
  }

  public static void logThrowable(Throwable log, String tag) {
    FirebaseCrashlytics.getInstance().recordException(log);
  }

  @Override public void log(String log) {
  }

  /**
   * This method constructs a new account for the user and saves it on the device.
   * Returns null if the account could not be added.
   */
  public static Account createSyncAccount(Context context) {
    // With a fixed name and type, every call targets the same account. addAccountExplicitly
    // returns false when the account cannot be added, for example when it already exists, and then
    // null is returned.
    Account account = new Account(OBDAREX_ACCOUNT, OBDAREX_ACCOUNT_TYPE);
    AccountManager accountManager =
        (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

    if (accountManager.addAccountExplicitly(account, null, null)) {
      return account;
    }

    return null;
  }

  private void initFirebase() {
    FirebaseInstanceId.getInstance()
        .getInstanceId()
        .addOnCompleteListener(task -> {
          // A failed lookup is reported and the callback ends before getResult, which throws on a
          // failed task.
          if (!task.isSuccessful()) {
            logThrowable(task.getException());
            return;
          }

          task.getResult().getToken();
        });
  }
}
