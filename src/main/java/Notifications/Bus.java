package Notifications;

public class Bus {
}
