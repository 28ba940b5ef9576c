/*
 * Each constant stores the fully qualified name of a fragment class as a string, which
 * ContainerActivity passes to Fragment.instantiate; the constant's name is also the tag of the
 * added fragment. Moving or renaming a fragment class therefore means changing its string here,
 * and a mistyped name fails only at run time, when that screen is opened. Renaming a constant
 * changes the tag under which its fragment is found in the fragment manager.
 */
package com.nd.up91.industry.view.main;

/**
 * The screens that ContainerActivity hosts, each with the class of its fragment.
 */
public enum MenuFragmentTag {
    AboutFragment("com.nd.up91.industry.view.more.AboutFragment"),
    ChangePWDFragment("com.nd.up91.industry.view.more.ChangePwdFragment"),
    DownloadManagerFragment("com.nd.up91.industry.view.download.DownloadManagerFragment"),
    FeedbackFragment("com.nd.up91.industry.view.more.FeedBackFragment"),
    FlowerExchangeFragment("com.nd.up91.industry.view.flower.FlowerExchangeFragment"),
    FlowerFragment("com.nd.up91.industry.view.flower.FlowerFragment"),
    ForgetPwdFragment("com.nd.up91.industry.view.login.ForgetPwdFragment"),
    MyExamInfoListFragment("com.nd.up91.industry.view.exam.MyExamInfoListFragment"),
    MyQuizDetailFragment("com.nd.up91.industry.view.quiz.MyQuizDetailFragment"),
    MyTrainFragment("com.nd.up91.industry.view.train.MyTrainFragment"),
    NoteDetailFragment("com.nd.up91.industry.view.note.NoteDetailFragment"),
    OfflineExamInfoFragment("com.nd.up91.industry.view.exam.OfflineExamInfoFrag"),
    OnlineExamInfoFragment("com.nd.up91.industry.view.exam.OnlineExamInfoFrag"),
    PointFragment("com.nd.up91.industry.view.point.PointFragment"),
    PointRuleFragment("com.nd.up91.industry.view.point.PointRuleFragment"),
    PwdSafeSettingFragment("com.nd.up91.industry.view.more.PwdSafeSettingFragment"),
    SettingFragment("com.nd.up91.industry.view.more.SettingFragment"),
    SyncFragment("com.nd.up91.industry.view.more.SyncFragment"),
    ThreeScreenDocumentFragment("com.nd.up91.industry.view.course.home.ThreeScreenDocumentFragment"),
    Train2CourseApplyListFrg("com.nd.up91.industry.view.train.apply.Train2CourseApplyListFrg"),
    TrainAttention("com.nd.up91.industry.view.train.SignUpTrainAttentionFragment"),
    TrainEnroll("com.nd.up91.industry.view.apply.TrainEnrollFragment"),
    TrainSignUp("com.nd.up91.industry.view.train.SignUpListFragment");

    /**
     * Fragment.instantiate needs this to name a Fragment subclass with a public no-argument
     * constructor.
     */
    private final String fragmentClass;

    MenuFragmentTag(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }
}
