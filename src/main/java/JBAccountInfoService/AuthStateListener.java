package JBAccountInfoService;

public class AuthStateListener {
}
