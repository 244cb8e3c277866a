/*
 * Singleton Dagger component built from ApplicationModule and held by ALRCapp. Each inject
 * overload fills the @Inject members of one listed activity or fragment, and BaseActivity
 * subclasses call it from initDagger once onCreate has fetched the component. Because ALRCapp
 * builds exactly one instance, every screen draws its dependencies from the same graph.
 */
package com.al.mechanicclub.application

import com.al.mechanicclub.ui.benfits.BenefitsActivity
import com.al.mechanicclub.ui.brochure.BrochureDetailsActivity
import com.al.mechanicclub.ui.cashredmption.CashRedemptionActivity
import com.al.mechanicclub.ui.downloads.DownloadsActivity
import com.al.mechanicclub.ui.downloads.downloadDetails.DownloadDetailsActivity
import com.al.mechanicclub.ui.fragments.bonus.BonusFragment
import com.al.mechanicclub.ui.fragments.transactionhistory.DetailedTransaction
import com.al.mechanicclub.ui.fragments.transactionhistory.TransactionFragment
import com.al.mechanicclub.ui.giftredemption.GiftRedemptionActivity
import com.al.mechanicclub.ui.home.HomeActivity
import com.al.mechanicclub.ui.login.LoginActivity
import com.al.mechanicclub.ui.mailbox.MailBoxActivity
import com.al.mechanicclub.ui.oneservice.OneTimeActivity
import com.al.mechanicclub.ui.passbook.PassbookActivity
import com.al.mechanicclub.ui.profile.ProfileActivity
import com.al.mechanicclub.ui.redeemoptions.RedeemOptionsActivity
import com.al.mechanicclub.ui.redemption.RedemptionActivity
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryActivity
import com.al.mechanicclub.ui.retMeets.RETmeetsActivity
import com.al.mechanicclub.ui.scheme.SchemesActivity
import com.al.mechanicclub.ui.scheme.details.SchemeDetailsActivity
import com.al.mechanicclub.ui.scheme.schemePerformance.SchemePerformanceActivity
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity

import dagger.Component

import javax.inject.Singleton

/**
 * Singleton-scoped bindings are created once per component instance; with one component per
 * process they are shared app-wide.
 */
@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {

    /**
     * Dagger generates one members injector per overload, chosen by the argument's static type, so
     * a variable typed as a supertype injects only that supertype's fields.
     */
    fun inject(benefitsActivity: BenefitsActivity)
    fun inject(loginActivity: LoginActivity)
    fun inject(homeActivity: HomeActivity)
    fun inject(oneTimeActivity: OneTimeActivity)
    fun inject(detailsActivity: BrochureDetailsActivity)
    fun inject(passbookActivity: PassbookActivity)
    fun inject(retMeetsActivity: RETmeetsActivity)
    fun inject(redemptionActivity: RedemptionActivity)
    fun inject(redemptionHistoryActivity: RedemptionHistoryActivity)
    fun inject(profileActivity: ProfileActivity)
    /**
     * A new screen needing injection must get its own overload here, because there is no generic
     * method for subclasses.
     */
    fun inject(selectUserActivity: SelectUserActivity)
    fun inject(redeemOptionsActivity: RedeemOptionsActivity)
    fun inject(downloadsActivity: DownloadsActivity)
    fun inject(downloadDetailsActivity: DownloadDetailsActivity)
    fun inject(mailBoxActivity: MailBoxActivity)
    fun inject(schemesActivity: SchemesActivity)
    fun inject(schemeDetailsActivity: SchemeDetailsActivity)
    fun inject(schemePerformanceActivity: SchemePerformanceActivity)
    fun inject(bonusFragment: BonusFragment)
    fun inject(transactionFragment: TransactionFragment)
    fun inject(detailedTransaction: DetailedTransaction)
    fun inject(giftRedemptionActivity: GiftRedemptionActivity)
    fun inject(cashRedemptionActivity: CashRedemptionActivity)
    fun inject(applicationModule: ApplicationModule)
}
