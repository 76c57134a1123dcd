package JBAccountInfoService;

public class JBAData {
}
