package JBAccountInfoService;

public class LicenseeType {
}
