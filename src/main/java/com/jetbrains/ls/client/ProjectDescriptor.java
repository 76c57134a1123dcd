package com.jetbrains.ls.client;

public class ProjectDescriptor {
  private final String id;
  private final String name;
  private final String description;
  private final String url;

  public ProjectDescriptor(String id, String name, String description, String url) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.url = url;
  }
}
