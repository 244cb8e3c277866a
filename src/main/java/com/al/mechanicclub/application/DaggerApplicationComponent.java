/*
 * Wires presenters into the app's screens. A Builder takes an ApplicationModule, build refuses to
 * go on without it, and the finished component keeps that module for later. Each public inject
 * method passes the screen to a private helper, which creates a brand-new presenter and hands it,
 * with the screen, to that screen's members injector, so no presenter is shared between screens or
 * between calls. The helpers for TransactionFragment, BonusFragment, DetailedTransaction and
 * SchemePerformanceActivity ask the module for its application context at injection time and pass
 * it to the presenter's constructor; the rest build presenters with no arguments.
 */
package com.al.mechanicclub.application;

import com.al.mechanicclub.ui.benfits.BenefitsActivity;
import com.al.mechanicclub.ui.benfits.BenefitsActivity_MembersInjector;
import com.al.mechanicclub.ui.benfits.BenefitsPresenter;
import com.al.mechanicclub.ui.brochure.BrochureDetailsActivity;
import com.al.mechanicclub.ui.brochure.BrochureDetailsActivity_MembersInjector;
import com.al.mechanicclub.ui.brochure.BrochureDetailsPresenter;
import com.al.mechanicclub.ui.cashredmption.CashRedemptionActivity;
import com.al.mechanicclub.ui.cashredmption.CashRedemptionActivity_MembersInjector;
import com.al.mechanicclub.ui.cashredmption.CashRedemptionPresenter;
import com.al.mechanicclub.ui.downloads.DownloadsActivity;
import com.al.mechanicclub.ui.downloads.DownloadsActivity_MembersInjector;
import com.al.mechanicclub.ui.downloads.DownloadsPresenter;
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsActivity;
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsActivity_MembersInjector;
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsPresenter;
import com.al.mechanicclub.ui.fragments.bonus.BonusFragment;
import com.al.mechanicclub.ui.fragments.bonus.BonusFragment_MembersInjector;
import com.al.mechanicclub.ui.fragments.bonus.BonusPresenter;
import com.al.mechanicclub.ui.fragments.transactionhistory.DetailedTransaction;
import com.al.mechanicclub.ui.fragments.transactionhistory.DetailedTransaction_MembersInjector;
import com.al.mechanicclub.ui.fragments.transactionhistory.TransactionFragment;
import com.al.mechanicclub.ui.fragments.transactionhistory.TransactionFragment_MembersInjector;
import com.al.mechanicclub.ui.fragments.transactionhistory.TransactionPresenter;
import com.al.mechanicclub.ui.giftredemption.GiftRedemptionActivity;
import com.al.mechanicclub.ui.giftredemption.GiftRedemptionActivity_MembersInjector;
import com.al.mechanicclub.ui.giftredemption.GiftRedemptionPresenter;
import com.al.mechanicclub.ui.home.HomeActivity;
import com.al.mechanicclub.ui.home.HomeActivity_MembersInjector;
import com.al.mechanicclub.ui.home.HomePresenter;
import com.al.mechanicclub.ui.login.LoginActivity;
import com.al.mechanicclub.ui.login.LoginActivity_MembersInjector;
import com.al.mechanicclub.ui.login.LoginPresenter;
import com.al.mechanicclub.ui.mailbox.MailBoxActivity;
import com.al.mechanicclub.ui.mailbox.MailBoxActivity_MembersInjector;
import com.al.mechanicclub.ui.mailbox.MailBoxPresenter;
import com.al.mechanicclub.ui.oneservice.OneTimeActivity;
import com.al.mechanicclub.ui.oneservice.OneTimeActivity_MembersInjector;
import com.al.mechanicclub.ui.oneservice.OnetimePresenter;
import com.al.mechanicclub.ui.passbook.PassbookActivity;
import com.al.mechanicclub.ui.passbook.PassbookActivity_MembersInjector;
import com.al.mechanicclub.ui.passbook.PassbookPresenter;
import com.al.mechanicclub.ui.profile.ProfileActivity;
import com.al.mechanicclub.ui.profile.ProfileActivity_MembersInjector;
import com.al.mechanicclub.ui.profile.ProfilePresenter;
import com.al.mechanicclub.ui.redeemoptions.RedeemOptionsActivity;
import com.al.mechanicclub.ui.redeemoptions.RedeemOptionsActivity_MembersInjector;
import com.al.mechanicclub.ui.redeemoptions.RedeemOptionsPresenter;
import com.al.mechanicclub.ui.redemption.RedemptionActivity;
import com.al.mechanicclub.ui.redemption.RedemptionActivity_MembersInjector;
import com.al.mechanicclub.ui.redemption.RedemptionPresenter;
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryActivity;
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryActivity_MembersInjector;
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryPresenter;
import com.al.mechanicclub.ui.retMeets.RETmeetsActivity;
import com.al.mechanicclub.ui.retMeets.RETmeetsActivity_MembersInjector;
import com.al.mechanicclub.ui.retMeets.RETmeetsPresenter;
import com.al.mechanicclub.ui.scheme.SchemePresenter;
import com.al.mechanicclub.ui.scheme.SchemesActivity;
import com.al.mechanicclub.ui.scheme.SchemesActivity_MembersInjector;
import com.al.mechanicclub.ui.scheme.details.SchemeDetailsActivity;
import com.al.mechanicclub.ui.scheme.details.SchemeDetailsActivity_MembersInjector;
import com.al.mechanicclub.ui.scheme.details.SchemeDetailsPresenter;
import com.al.mechanicclub.ui.scheme.schemePerformance.SchemePerformanceActivity;
import com.al.mechanicclub.ui.scheme.schemePerformance.SchemePerformanceActivity_MembersInjector;
import com.al.mechanicclub.ui.scheme.schemePerformance.SchemePerformancePresenter;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity;
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity_MembersInjector;
import com.al.mechanicclub.ui.selectRetailer.SelectUserPresenter;

import dagger.internal.Preconditions;

/**
 * Implements ApplicationComponent with one inject overload per screen type; instances come only
 * from Builder.build because the constructor is private.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Set once in initialize from the Builder, and build has already rejected a missing module, so
   * the helpers that need a context call it without checking it for null.
   */
  private ApplicationModule applicationModule;

  /**
   * Private so callers must go through builder() and build, which checks the module before this
   * runs.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call; separate builders share nothing.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies the module reference rather than keeping the Builder, so a later applicationModule call
   * on the same Builder does not reach this component.
   */
  private void initialize(final Builder builder) {
    this.applicationModule = builder.applicationModule;
  }

  @Override
  public void inject(ApplicationModule application) {
  }

  /**
   * Delegates to the matching helper and drops its return value; every inject overload below
   * follows this pattern, and Java picks the overload by the argument's static type at compile
   * time.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    injectProfileActivity(profileActivity);
  }

  @Override
  public void inject(PassbookActivity passbookActivity) {
    injectPassbookActivity(passbookActivity);
  }

  /**
   * Unlike the login screen, this fragment's presenter needs the module's context, so this call is
   * one of the few that reach into applicationModule.
   */
  @Override
  public void inject(TransactionFragment transactionFragment) {
    injectTransactionFragment(transactionFragment);
  }

  @Override
  public void inject(BonusFragment bonusFragment) {
    injectBonusFragment(bonusFragment);
  }

  @Override
  public void inject(OneTimeActivity oneTimeActivity) {
    injectOneTimeActivity(oneTimeActivity);
  }

  @Override
  public void inject(RedemptionActivity redemptionActivity) {
    injectRedemptionActivity(redemptionActivity);
  }

  @Override
  public void inject(RedeemOptionsActivity redeemOptionsActivity) {
    injectRedeemOptionsActivity(redeemOptionsActivity);
  }

  @Override
  public void inject(CashRedemptionActivity cashRedemptionActivity) {
    injectCashRedemptionActivity(cashRedemptionActivity);
  }

  @Override
  public void inject(GiftRedemptionActivity giftRedemptionActivity) {
    injectGiftRedemptionActivity(giftRedemptionActivity);
  }

  @Override
  public void inject(RedemptionHistoryActivity redemptionHistoryActivity) {
    injectRedemptionHistoryActivity(redemptionHistoryActivity);
  }

  @Override
  public void inject(MailBoxActivity mailBoxActivity) {
    injectMailBoxActivity(mailBoxActivity);
  }

  @Override
  public void inject(SchemesActivity schemesActivity) {
    injectSchemesActivity(schemesActivity);
  }

  @Override
  public void inject(SchemeDetailsActivity schemeDetailsActivity) {
    injectSchemeDetailsActivity(schemeDetailsActivity);
  }

  @Override
  public void inject(DownloadsActivity downloadsActivity) {
    injectDownloadsActivity(downloadsActivity);
  }

  @Override
  public void inject(DownloadDetailsActivity downloadDetailsActivity) {
    injectDownloadDetailsActivity(downloadDetailsActivity);
  }

  /**
   * Uses the same TransactionPresenter class as TransactionFragment but a separate instance, so
   * state held by one presenter is not seen by the other.
   */
  @Override
  public void inject(DetailedTransaction detailedTransaction) {
    injectDetailedTransaction(detailedTransaction);
  }

  @Override
  public void inject(BrochureDetailsActivity brochureDetailsActivity) {
    injectBrochureDetailsActivity(brochureDetailsActivity);
  }

  @Override
  public void inject(SchemePerformanceActivity schemePerformanceActivity) {
    injectSchemePerformanceActivity(schemePerformanceActivity);
  }

  @Override
  public void inject(SelectUserActivity selectUserActivity) {
    injectSelectUserActivity(selectUserActivity);
  }

  @Override
  public void inject(RETmeetsActivity rETmeetsActivity) {
    injectRETmeetsActivity(rETmeetsActivity);
  }

  @Override
  public void inject(BenefitsActivity benefitsActivity) {
    injectBenefitsActivity(benefitsActivity);
  }

  /**
   * Creates a new LoginPresenter on each call and passes it, with the activity, to
   * LoginActivity_MembersInjector; returning the instance allows chaining, though inject ignores
   * it.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectPresenter(instance, new LoginPresenter());
    return instance;
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectPresenter(instance, new HomePresenter());
    return instance;
  }

  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectPresenter(instance, new ProfilePresenter());
    return instance;
  }

  private PassbookActivity injectPassbookActivity(PassbookActivity instance) {
    PassbookActivity_MembersInjector.injectPresenter(instance, new PassbookPresenter());
    return instance;
  }

  private TransactionFragment injectTransactionFragment(TransactionFragment instance) {
    // Arguments are evaluated first: providesApplicationContext is called again for this
    // injection, and if it yields null, checkNotNull throws NullPointerException with the given
    // message before any presenter is created or handed to the injector.
    TransactionFragment_MembersInjector.injectPresenter(
        instance,
        new TransactionPresenter(
            Preconditions.checkNotNull(
                applicationModule.providesApplicationContext(),
                "Cannot return null from a non-@Nullable @Provides method")));
    return instance;
  }

  /**
   * Follows the transaction fragment's pattern: the context is fetched and null-checked at
   * injection time, not when the component is built, so a module that returns null fails only
   * here.
   */
  private BonusFragment injectBonusFragment(BonusFragment instance) {
    BonusFragment_MembersInjector.injectPresenter(
        instance,
        new BonusPresenter(
            Preconditions.checkNotNull(
                applicationModule.providesApplicationContext(),
                "Cannot return null from a non-@Nullable @Provides method")));
    return instance;
  }

  private OneTimeActivity injectOneTimeActivity(OneTimeActivity instance) {
    OneTimeActivity_MembersInjector.injectPresenter(instance, new OnetimePresenter());
    return instance;
  }

  /**
   * No-argument presenter; the module is not touched, so this helper works whatever the module's
   * context would return.
   */
  private RedemptionActivity injectRedemptionActivity(RedemptionActivity instance) {
    RedemptionActivity_MembersInjector.injectPresenter(instance, new RedemptionPresenter());
    return instance;
  }

  private RedeemOptionsActivity injectRedeemOptionsActivity(RedeemOptionsActivity instance) {
    RedeemOptionsActivity_MembersInjector.injectPresenter(instance, new RedeemOptionsPresenter());
    return instance;
  }

  private CashRedemptionActivity injectCashRedemptionActivity(CashRedemptionActivity instance) {
    CashRedemptionActivity_MembersInjector.injectPresenter(
        instance, new CashRedemptionPresenter());
    return instance;
  }

  private GiftRedemptionActivity injectGiftRedemptionActivity(GiftRedemptionActivity instance) {
    GiftRedemptionActivity_MembersInjector.injectPresenter(
        instance, new GiftRedemptionPresenter());
    return instance;
  }

  private RedemptionHistoryActivity injectRedemptionHistoryActivity(
      RedemptionHistoryActivity instance) {
    RedemptionHistoryActivity_MembersInjector.injectPresenter(
        instance, new RedemptionHistoryPresenter());
    return instance;
  }

  private MailBoxActivity injectMailBoxActivity(MailBoxActivity instance) {
    MailBoxActivity_MembersInjector.injectPresenter(instance, new MailBoxPresenter());
    return instance;
  }

  private SchemesActivity injectSchemesActivity(SchemesActivity instance) {
    SchemesActivity_MembersInjector.injectPresenter(instance, new SchemePresenter());
    return instance;
  }

  private SchemeDetailsActivity injectSchemeDetailsActivity(SchemeDetailsActivity instance) {
    SchemeDetailsActivity_MembersInjector.injectPresenter(instance, new SchemeDetailsPresenter());
    return instance;
  }

  private DownloadsActivity injectDownloadsActivity(DownloadsActivity instance) {
    DownloadsActivity_MembersInjector.injectPresenter(instance, new DownloadsPresenter());
    return instance;
  }

  private DownloadDetailsActivity injectDownloadDetailsActivity(
      DownloadDetailsActivity instance) {
    DownloadDetailsActivity_MembersInjector.injectPresenter(
        instance, new DownloadDetailsPresenter());
    return instance;
  }

  private DetailedTransaction injectDetailedTransaction(DetailedTransaction instance) {
    // Same null check as injectTransactionFragment; a null context throws before
    // DetailedTransaction gets any presenter.
    DetailedTransaction_MembersInjector.injectPresenter(
        instance,
        new TransactionPresenter(
            Preconditions.checkNotNull(
                applicationModule.providesApplicationContext(),
                "Cannot return null from a non-@Nullable @Provides method")));
    return instance;
  }

  private BrochureDetailsActivity injectBrochureDetailsActivity(
      BrochureDetailsActivity instance) {
    BrochureDetailsActivity_MembersInjector.injectPresenter(
        instance, new BrochureDetailsPresenter());
    return instance;
  }

  /**
   * Apart from the two fragments and DetailedTransaction, this is the only helper that passes the
   * module's context; every other helper builds its presenter with no arguments.
   */
  private SchemePerformanceActivity injectSchemePerformanceActivity(
      SchemePerformanceActivity instance) {
    SchemePerformanceActivity_MembersInjector.injectPresenter(
        instance,
        new SchemePerformancePresenter(
            Preconditions.checkNotNull(
                applicationModule.providesApplicationContext(),
                "Cannot return null from a non-@Nullable @Provides method")));
    return instance;
  }

  private SelectUserActivity injectSelectUserActivity(SelectUserActivity instance) {
    SelectUserActivity_MembersInjector.injectPresenter(instance, new SelectUserPresenter());
    return instance;
  }

  private RETmeetsActivity injectRETmeetsActivity(RETmeetsActivity instance) {
    RETmeetsActivity_MembersInjector.injectPresenter(instance, new RETmeetsPresenter());
    return instance;
  }

  private BenefitsActivity injectBenefitsActivity(BenefitsActivity instance) {
    BenefitsActivity_MembersInjector.injectPresenter(instance, new BenefitsPresenter());
    return instance;
  }

  /**
   * Collects the one required module; applicationModule sets it and build enforces that it was
   * set.
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule is called; a second call overwrites the first value.
     */
    private ApplicationModule applicationModule;

    /**
     * Private so builders come only from DaggerApplicationComponent.builder().
     */
    private Builder() {}

    /**
     * Returns the interface type, so callers see only the inject methods; calling build again on
     * the same Builder gives another component holding the same module object.
     */
    public ApplicationComponent build() {
      // The check is made here rather than on each injection, so a missing module fails once, when
      // the component is built, with an IllegalStateException that names the module class.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Passes the whole Builder, but initialize reads only its module.
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException on a null argument, so once this field is set it
      // never holds null.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
