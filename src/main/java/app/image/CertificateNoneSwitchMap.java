package app.image;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;

/**
 * Gives none, wait and fail the case numbers 1 to 3. Success and any other status stay 0 and match
 * no case.
 */
public final class CertificateNoneSwitchMap {
    public static final int[] $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus = new int[ApiAccount.CertificateStatus.values().length];

    static {
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.none.ordinal()] = 1;
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.wait.ordinal()] = 2;
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.fail.ordinal()] = 3;
    }
}
