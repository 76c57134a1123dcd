package JBAccountInfoService;

public class LicensePack {
}
