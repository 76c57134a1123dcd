package JBAccountInfoService;

public class JbaOAuthProvider {
}
