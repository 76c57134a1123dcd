package JBAccountInfoService;

public class JbaServiceConfiguration {
}
