package JBAccountInfoService;

public class JbaLicense {
}
