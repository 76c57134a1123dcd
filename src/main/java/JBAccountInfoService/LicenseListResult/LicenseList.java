package JBAccountInfoService.LicenseListResult;

public class LicenseList {
}
