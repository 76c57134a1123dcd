package JBAccountInfoService;

public class LicenseKind {
}
