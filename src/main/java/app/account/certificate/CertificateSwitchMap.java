/*
 * Builds a table indexed by ApiAccount.CertificateStatus ordinal that maps success to 1, wait to 2
 * and fail to 3, so code can switch on small ints. Any other status keeps Java's default 0. Sizing
 * the array by values().length keeps every ordinal in range.
 */
package app.account.certificate;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;

public final class CertificateSwitchMap {
    public static final int[] $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus = new int[ApiAccount.CertificateStatus.values().length];

    static {
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.success.ordinal()] = 1;
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.wait.ordinal()] = 2;
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.fail.ordinal()] = 3;
    }
}
