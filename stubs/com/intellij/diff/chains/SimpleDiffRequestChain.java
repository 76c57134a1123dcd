/* Stand-in for the host IDE platform: a diff request chain over fixed requests or producers. */
package com.intellij.diff.chains;

import com.intellij.diff.requests.DiffRequest;

import java.util.List;

public class SimpleDiffRequestChain implements DiffRequestChain {
  private final List<? extends DiffRequestProducer> producers;

  private SimpleDiffRequestChain(List<? extends DiffRequestProducer> producers) {
    this.producers = List.copyOf(producers);
  }

  public SimpleDiffRequestChain(DiffRequest request) {
    this(List.of(new DiffRequestProducer() {
      @Override
      public String getName() {
        return request.getTitle();
      }
    }));
  }

  public static SimpleDiffRequestChain fromProducers(List<? extends DiffRequestProducer> producers) {
    return new SimpleDiffRequestChain(producers);
  }

  @Override
  public List<? extends DiffRequestProducer> getRequests() {
    return producers;
  }

  @Override
  public int getIndex() {
    return 0;
  }
}
